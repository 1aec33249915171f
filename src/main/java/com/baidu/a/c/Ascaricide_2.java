package com.baidu.a.c;

/**
 * Abstract listener with a no-argument overload and an int-coded overload.
 */
public abstract class Ascaricide_2 {

    public abstract void Bacteriopurpurin();

    public abstract void Bacteriopurpurin(int resultCode);

}
