/*
 * Holds collage layout templates grouped by picture count from 1 to 9, each group a list of
 * entries that pair an integer position with a model list of doubles. getJigsawByCount and
 * getOrderByCount pick the group for a count and split it into two lists, models and positions, in
 * the group's stored order. The i-th model and the i-th position therefore come from the same
 * entry. A count outside 1 to 9 matches no case and yields an empty list. The nine LayoutNBean
 * types share one shape and differ only as types.
 */
package com.draterex.dragon.bean;

import java.util.ArrayList;
import java.util.List;

public class JigsawLayoutEntity {
    /**
     * Each layout_N field holds the templates for N pictures and is null until set. Both count
     * methods call size() on the selected group without a null check, so the group for a requested
     * count must be populated first.
     */
    private List<Layout1Bean> layout_1;
    private List<Layout2Bean> layout_2;
    private List<Layout3Bean> layout_3;
    private List<Layout4Bean> layout_4;
    private List<Layout5Bean> layout_5;
    private List<Layout6Bean> layout_6;
    private List<Layout7Bean> layout_7;
    private List<Layout8Bean> layout_8;
    private List<Layout9Bean> layout_9;

    public List<Layout9Bean> getLayout_9() {
        return layout_9;
    }

    public void setLayout_9(List<Layout9Bean> layout_9) {
        this.layout_9 = layout_9;
    }

    public List<Layout8Bean> getLayout_8() {
        return layout_8;
    }

    public void setLayout_8(List<Layout8Bean> layout_8) {
        this.layout_8 = layout_8;
    }

    public List<Layout7Bean> getLayout_7() {
        return layout_7;
    }

    public void setLayout_7(List<Layout7Bean> layout_7) {
        this.layout_7 = layout_7;
    }

    public List<Layout6Bean> getLayout_6() {
        return layout_6;
    }

    public void setLayout_6(List<Layout6Bean> layout_6) {
        this.layout_6 = layout_6;
    }

    public List<Layout5Bean> getLayout_5() {
        return layout_5;
    }

    public void setLayout_5(List<Layout5Bean> layout_5) {
        this.layout_5 = layout_5;
    }

    public List<Layout4Bean> getLayout_4() {
        return layout_4;
    }

    public void setLayout_4(List<Layout4Bean> layout_4) {
        this.layout_4 = layout_4;
    }

    public List<Layout3Bean> getLayout_3() {
        return layout_3;
    }

    public void setLayout_3(List<Layout3Bean> layout_3) {
        this.layout_3 = layout_3;
    }

    public List<Layout2Bean> getLayout_2() {
        return layout_2;
    }

    public void setLayout_2(List<Layout2Bean> layout_2) {
        this.layout_2 = layout_2;
    }

    public List<Layout1Bean> getLayout_1() {
        return layout_1;
    }

    public void setLayout_1(List<Layout1Bean> layout_1) {
        this.layout_1 = layout_1;
    }

    /**
     * Example: with count 3 and layout_3 holding two entries whose models are A and B, this
     * returns [A, B]. The model lists are added by reference, not copied, so editing a returned
     * inner list edits the bean's model. A null model is added as a null element.
     */
    public List<List<Double>> getJigsawByCount(int count){
        List<List<Double>> models = new ArrayList<>();
        // Each case reads only its own layout_N list, and the break closing each block stops the
        // code falling through into the next count.
        switch (count){
            case 1: {
                List<Layout1Bean> list = getLayout_1();
                for (int i = 0; i < list.size(); i++) {
                    Layout1Bean bean = list.get(i);
                    models.add(bean.getModel());
                }
            }
            break;case 2:{
                List<Layout2Bean> list = getLayout_2();
                for (int i = 0; i < list.size(); i++) {
                    Layout2Bean bean = list.get(i);
                    models.add(bean.getModel());
                }
            }break;case 3:{
                List<Layout3Bean> list = getLayout_3();
                for (int i = 0; i < list.size(); i++) {
                    Layout3Bean bean = list.get(i);
                    models.add(bean.getModel());
                }
            }break;case 4:{
                List<Layout4Bean> list = getLayout_4();
                for (int i = 0; i < list.size(); i++) {
                    Layout4Bean bean = list.get(i);
                    models.add(bean.getModel());
                }
            }break;case 5:{
                List<Layout5Bean> list = getLayout_5();
                for (int i = 0; i < list.size(); i++) {
                    Layout5Bean bean = list.get(i);
                    models.add(bean.getModel());
                }
            }break;case 6:{
                List<Layout6Bean> list = getLayout_6();
                for (int i = 0; i < list.size(); i++) {
                    Layout6Bean bean = list.get(i);
                    models.add(bean.getModel());
                }
            }break;case 7:{
                List<Layout7Bean> list = getLayout_7();
                for (int i = 0; i < list.size(); i++) {
                    Layout7Bean bean = list.get(i);
                    models.add(bean.getModel());
                }
            }break;case 8:{
                List<Layout8Bean> list = getLayout_8();
                for (int i = 0; i < list.size(); i++) {
                    Layout8Bean bean = list.get(i);
                    models.add(bean.getModel());
                }
            }break;case 9:{
                List<Layout9Bean> list = getLayout_9();
                for (int i = 0; i < list.size(); i++) {
                    Layout9Bean bean = list.get(i);
                    models.add(bean.getModel());
                }
            }break;
        }
        // A new outer list is built on every call. It is empty when count is not 1 to 9 or the
        // selected group has no entries.
        return models;
    }
    /**
     * Uses the same selection as getJigsawByCount but collects each entry's position, autoboxed to
     * Integer. Example: layout_2 entries with positions 1 and 0 give [1, 0], unsorted and
     * index-aligned with the models from getJigsawByCount(2).
     */
    public List<Integer> getOrderByCount(int count){
        List<Integer> orderList = new ArrayList<>();
        switch (count){
            case 1: {
                List<Layout1Bean> list = getLayout_1();
                for (int i = 0; i < list.size(); i++) {
                    Layout1Bean bean = list.get(i);
                    orderList.add(bean.getPosition());
                }
            }
            break;case 2:{
                List<Layout2Bean> list = getLayout_2();
                for (int i = 0; i < list.size(); i++) {
                    Layout2Bean bean = list.get(i);
                    orderList.add(bean.getPosition());
                }
                }break;case 3:{
                List<Layout3Bean> list = getLayout_3();
                for (int i = 0; i < list.size(); i++) {
                    Layout3Bean bean = list.get(i);
                    orderList.add(bean.getPosition());
                }
                }break;case 4:{
                List<Layout4Bean> list = getLayout_4();
                for (int i = 0; i < list.size(); i++) {
                    Layout4Bean bean = list.get(i);
                    orderList.add(bean.getPosition());
                }
                }break;case 5:{
                List<Layout5Bean> list = getLayout_5();
                for (int i = 0; i < list.size(); i++) {
                    Layout5Bean bean = list.get(i);
                    orderList.add(bean.getPosition());
                }
                }break;case 6:{
                List<Layout6Bean> list = getLayout_6();
                for (int i = 0; i < list.size(); i++) {
                    Layout6Bean bean = list.get(i);
                    orderList.add(bean.getPosition());
                }
                }break;case 7:{
                List<Layout7Bean> list = getLayout_7();
                for (int i = 0; i < list.size(); i++) {
                    Layout7Bean bean = list.get(i);
                    orderList.add(bean.getPosition());
                }
                }break;case 8:{
                List<Layout8Bean> list = getLayout_8();
                for (int i = 0; i < list.size(); i++) {
                    Layout8Bean bean = list.get(i);
                    orderList.add(bean.getPosition());
                }
                }break;case 9:{
                List<Layout9Bean> list = getLayout_9();
                for (int i = 0; i < list.size(); i++) {
                    Layout9Bean bean = list.get(i);
                    orderList.add(bean.getPosition());
                }
                }break;
        }
        return orderList;
    }
    /**
     * One template entry for a single-picture layout: a position and a model list of doubles that
     * this class stores but does not interpret.
     */
    public static class Layout1Bean {

        private int position;
        private List<Double> model;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public List<Double> getModel() {
            return model;
        }

        public void setModel(List<Double> model) {
            this.model = model;
        }
    }

    /**
     * Same shape as Layout1Bean; it holds the entries of layout_2, which case 2 of both count
     * methods reads.
     */
    public static class Layout2Bean {

        private int position;
        private List<Double> model;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public List<Double> getModel() {
            return model;
        }

        public void setModel(List<Double> model) {
            this.model = model;
        }
    }

    /**
     * Same shape as Layout1Bean; it holds the entries of layout_3, which case 3 of both count
     * methods reads.
     */
    public static class Layout3Bean {

        private int position;
        private List<Double> model;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public List<Double> getModel() {
            return model;
        }

        public void setModel(List<Double> model) {
            this.model = model;
        }
    }

    /**
     * Same shape as Layout1Bean; it holds the entries of layout_4, which case 4 of both count
     * methods reads.
     */
    public static class Layout4Bean {

        private int position;
        private List<Double> model;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public List<Double> getModel() {
            return model;
        }

        public void setModel(List<Double> model) {
            this.model = model;
        }
    }

    /**
     * Same shape as Layout1Bean; it holds the entries of layout_5, which case 5 of both count
     * methods reads.
     */
    public static class Layout5Bean {

        private int position;
        private List<Double> model;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public List<Double> getModel() {
            return model;
        }

        public void setModel(List<Double> model) {
            this.model = model;
        }
    }

    /**
     * Same shape as Layout1Bean; it holds the entries of layout_6, which case 6 of both count
     * methods reads.
     */
    public static class Layout6Bean {

        private int position;
        private List<Double> model;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public List<Double> getModel() {
            return model;
        }

        public void setModel(List<Double> model) {
            this.model = model;
        }
    }

    /**
     * Same shape as Layout1Bean; it holds the entries of layout_7, which case 7 of both count
     * methods reads.
     */
    public static class Layout7Bean {

        private int position;
        private List<Double> model;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public List<Double> getModel() {
            return model;
        }

        public void setModel(List<Double> model) {
            this.model = model;
        }
    }

    /**
     * Same shape as Layout1Bean; it holds the entries of layout_8, which case 8 of both count
     * methods reads.
     */
    public static class Layout8Bean {

        private int position;
        private List<Double> model;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public List<Double> getModel() {
            return model;
        }

        public void setModel(List<Double> model) {
            this.model = model;
        }
    }

    /**
     * Same shape as Layout1Bean; it holds the entries of layout_9, which case 9 of both count
     * methods reads.
     */
    public static class Layout9Bean {

        private int position;
        private List<Double> model;

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public List<Double> getModel() {
            return model;
        }

        public void setModel(List<Double> model) {
            this.model = model;
        }
    }
}
