/*
 * A class that declares no fields, constructors or methods.
 */
package com.lanritix.blepen.bean.authorize;

public class AuthorizeEnum {
}
