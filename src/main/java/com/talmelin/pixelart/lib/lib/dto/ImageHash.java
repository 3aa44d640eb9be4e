/*
 * Serializable record with a vip flag, a type, a hash and a name, plus an Integer-keyed map of
 * strings that starts empty.
 */
package com.talmelin.pixelart.lib.lib.dto;

import java.io.Serializable;
import java.util.HashMap;

public class ImageHash implements Serializable {
    public Boolean vip;
    public String type;
    public String hash;
    public String name;
    public HashMap<Integer, String> hashs = new HashMap<>();
}
