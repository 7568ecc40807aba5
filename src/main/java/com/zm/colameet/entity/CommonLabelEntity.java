/*
 * The id is the key of CommonLabelAdapter's selection map, so two instances with the same id count
 * as one choice there. equals is not overridden, so anywhere else they compare by identity.
 */
package com.zm.colameet.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;

/**
 * A generic option (id and title): user/getoption items, meeting themes and labels, question
 * answers. The picker shows the title.
 */
public class CommonLabelEntity implements Serializable, IPickerViewData {

    private String id;
    private String title;

    public CommonLabelEntity() {
    }

    /** Only the id is known, e.g. an answer that is sent back by id. */
    public CommonLabelEntity(String id) {
        this.id = id;
    }

    public CommonLabelEntity(String id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * An entity built with the one-argument constructor has a null title, so the picker has no
     * text for it.
     */
    @Override
    public String getPickerViewText() {
        return title;
    }
}
