package com.talmelin.pixelart.lib.lib.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Item implements Serializable {
    public String type;
    public String name;
    public String imageId;
    public boolean isUrl;
    public Integer icoId;
    public Integer urlId;
    /**
     * vip starts null, so unlike the three flags below it has three states.
     */
    public Boolean vip = null;
    public Boolean _new = false;
    public Boolean _upd = false;
    public Boolean _ngm = false;

    /**
     * images starts empty, while image stays null until it is assigned.
     */
    public List<String> images = new ArrayList<>();
    public List<ImageHash> image;

    /**
     * Prints only name, imageId and image, each on its own line.
     */
    @Override
    public String toString() {
        return "Item{" +
                "\nname='" + name + "\'" +
                "\n, imageId=\'" + imageId + "\'" +
                "\n, image=" + image +
                '}';
    }
}
