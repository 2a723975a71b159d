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
     * m is the model and n the name.
     */
    public PenDevice(String m, String n, String address) {
        this.model = m;
        this.name = n;
        this.address = address;
    }

}
