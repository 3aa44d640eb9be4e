/*
 * Holds a list of ImageHash entries with type, vip, hash, name and sticker; unlike ImageHash and
 * Item, it is not Serializable.
 */
package com.talmelin.pixelart.lib.lib.dto;

import java.util.ArrayList;
import java.util.List;

public class Modal {
    public List<ImageHash> images = new ArrayList<>();
    public String type;
    public Boolean vip;
    public String hash;
    public String name;
    public String sticker;
}
