/*
 * Three node types nest as static classes, each with id, title and pid, and each returns title
 * from getPickerViewText so every picker column shows names. Provinces and cities expose their
 * children only through get_child. Only the city and district types have constructors that take
 * values, so those two levels can also be built in code.
 */
package com.zm.colameet.entity;

import com.contrarywind.interfaces.IPickerViewData;

import java.io.Serializable;
import java.util.List;

/**
 * Province node of the region tree from other/getcityarr: province -> cities (ChildBeanX) ->
 * districts (ChildBean). _child may be missing or empty at every level. Each level is a picker
 * item showing its title.
 */
public class CityArrEntity implements Serializable, IPickerViewData {

    private String id;
    private String title;
    private String pid;
    private List<ChildBeanX> _child;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getPid() {
        return pid;
    }

    /**
     * Returns the stored list itself rather than a copy, so a caller's changes alter this node. It
     * may be null.
     */
    public List<ChildBeanX> get_child() {
        return _child;
    }

    @Override
    public String getPickerViewText() {
        return title;
    }

    /** City node. */
    public static class ChildBeanX implements Serializable, IPickerViewData {
        private String id;
        private String title;
        private String pid;
        private List<ChildBean> _child;

        /**
         * Leaves every field null, including _child.
         */
        public ChildBeanX() {
        }

        /**
         * Builds a city with no children; get_child returns null until a list is set by other
         * means.
         */
        public ChildBeanX(String id, String title, String pid) {
            this.id = id;
            this.title = title;
            this.pid = pid;
        }

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPid() {
            return pid;
        }

        public List<ChildBean> get_child() {
            return _child;
        }

        @Override
        public String getPickerViewText() {
            return title;
        }

        /** District node. */
        public static class ChildBean implements Serializable, IPickerViewData {
            private String id;
            private String title;
            private String pid;

            /**
             * Leaves id, title and pid null, so the picker shows no text for this district.
             */
            public ChildBean() {
            }

            public ChildBean(String id, String title, String pid) {
                this.id = id;
                this.title = title;
                this.pid = pid;
            }

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getPid() {
                return pid;
            }

            @Override
            public String getPickerViewText() {
                return title;
            }
        }
    }
}
