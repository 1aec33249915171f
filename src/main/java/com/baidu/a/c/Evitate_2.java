package com.baidu.a.c;

import android.content.Context;

public class Evitate_2 {

    public String Date;

    public String Ascaricide[];

    public String Slavdom;

    public String Evitate;

    public String Deplumes;

    /**
     * This context is used by the permission checks, so it must be set before them.
     */
    public Context Bacteriopurpurin;

    public boolean Preominate;

    public boolean Birkeniidae = false;

    public int Cystine = 0;

}
