/*
 * Describes the choices a filter screen can offer, grouped under one Data object: price and score
 * ranges, city names, and id-name pairs for odor, use and package. Price and ScoreList have the
 * same four fields, min, max, number and unit, yet they are separate types, so code written for
 * one does not accept the other. Each accessor returns or replaces a single field with no check,
 * so every array may be null and its elements come in the order stored.
 */
package com.welrolor.winesbook.data;

/**
 * Response of the filter call: data holds the choices of the filter screen.
 */
public class FilterBean extends BaseBean {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Price and score ranges, cities, odors, uses and packages.
     */
    public static class Data {
        /**
         * Six arrays, each null until set. Getters return the stored array itself, so a caller
         * that sorts or edits one changes what every later reader sees.
         */
        private Price[] price;
        private ScoreList[] score_list;
        private City[] city;
        private Odor[] odor;
        private Use[] use;
        private Packages[] packages;

        public Price[] getPrice() {
            return price;
        }

        public void setPrice(Price[] price) {
            this.price = price;
        }

        public ScoreList[] getScore_list() {
            return score_list;
        }

        public void setScore_list(ScoreList[] score_list) {
            this.score_list = score_list;
        }

        public City[] getCity() {
            return city;
        }

        public void setCity(City[] city) {
            this.city = city;
        }

        public Odor[] getOdor() {
            return odor;
        }

        public void setOdor(Odor[] odor) {
            this.odor = odor;
        }

        public Use[] getUse() {
            return use;
        }

        public void setUse(Use[] use) {
            this.use = use;
        }

        public Packages[] getPackages() {
            return packages;
        }

        public void setPackages(Packages[] packages) {
            this.packages = packages;
        }
    }

    /**
     * Price range with step number and unit.
     */
    public static class Price {
        /**
         * Nothing here orders min and max against each other; both read 0 when unset.
         */
        private int min;
        private int max;
        private int number;
        /**
         * unit is a String kept apart from the three ints, so a displayed label has to join a
         * number and the unit.
         */
        private String unit;

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /**
     * Score range with step number and unit.
     */
    public static class ScoreList {
        /**
         * Same shape as Price, but a separate class, so a change made to one of the two is not
         * picked up by the other.
         */
        private int min;
        private int max;
        private int number;
        private String unit;

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getMax() {
            return max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }

        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }
    }

    /**
     * One city name.
     */
    public static class City {
        /**
         * Each element wraps a single city string, so a caller must call getCity() on each element
         * to get the name.
         */
        private String city;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }
    }

    /**
     * One odor choice.
     */
    public static class Odor {
        /**
         * Odor, Use and Packages each pair an id with a name. The id is a String, so matching a
         * chosen id against a row compares with equals, not ==.
         */
        private String id;
        private String odor_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getOdor_name() {
            return odor_name;
        }

        public void setOdor_name(String odor_name) {
            this.odor_name = odor_name;
        }
    }

    /**
     * One use choice.
     */
    public static class Use {
        private String id;
        private String use_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUse_name() {
            return use_name;
        }

        public void setUse_name(String use_name) {
            this.use_name = use_name;
        }
    }

    /**
     * One package choice.
     */
    public static class Packages {
        private String id;
        private String package_name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPackage_name() {
            return package_name;
        }

        public void setPackage_name(String package_name) {
            this.package_name = package_name;
        }
    }
}
