/*
 * Holds one Bluetooth pen device's address, model and name, plus a selected flag for choosing
 * among devices.
 */
package com.mitenia.sesame.composition.penBusiness.data;

/**
 *  描述：选择蓝牙设备对象
 */
public class PenDevice {

    public String address;  //对应设备标识符

    public String model;  //对应设备名称

    public String name;

    public boolean selected;

    /**
     * The arguments come in the order model, name, address, which differs from the field order.
     */
    public PenDevice(String model, String name, String address) {
        this.model = model;
        this.name = name;
        this.address = address;
    }

}
