package com.welrolor.winesbook.adapter.entity;

import com.welrolor.winesbook.adapter.ManufacturingAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A row under a LevelItem: a content row (content and its name), or a profile row (name, age,
 * sex, company) of the item type given.
 */
public class Person implements MultiItemEntity {
    private String content;
    private String age;
    private int sex;
    private String company_name;
    private int type = ManufacturingAdapter.TYPE_PERSON;

    public Person(String content, String name) {
        this.content = content;
    }

    public Person(String name, String age, int sex, String company_name, int type) {
        this.age = age;
        this.sex = sex;
        this.company_name = company_name;
        this.type = type;
    }

    /** sex as text: "1" is male, as in the int form. */
    public Person(String name, String age, String sex, String company_name, int type) {
        this(name, age, "1".equals(sex) ? 1 : 0, company_name, type);
    }

    public String getContent() {
        return content;
    }

    public String getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }

    public String getCompany_name() {
        return company_name;
    }

    @Override
    public int getItemType() {
        return type;
    }
}
