/*
 * Extends a share with the list of users recorded as enjoying it, while keeping every inherited
 * share field.
 */
package com.pelnevia.gqm.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ShareDetail extends ShareProduct implements Serializable {
    private static final long serialVersionUID = 1L;

    /*欣赏人列表*/
    private ArrayList<ShareEnjoy> shareEnjoy;

    public ArrayList<ShareEnjoy> getShareEnjoy() {
        return shareEnjoy;
    }

    /**
     * Stores the given list itself, not a copy, so later changes to that list show through the
     * getter.
     */
    public void setShareEnjoy(ArrayList<ShareEnjoy> shareEnjoy) {
        this.shareEnjoy = shareEnjoy;
    }

}
