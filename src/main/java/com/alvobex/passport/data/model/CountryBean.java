/*
 * Holds a country list response on top of a BaseModel typed to itself. Each ListBean entry carries
 * an ISO code, a Chinese name, a dialing code, an expected phone-number length and a default flag.
 * Entries are Serializable so a single country can be passed along on its own.
 */
package com.alvobex.passport.data.model;

import java.io.Serializable;
import java.util.List;

import pass.service.net.model.BaseModel;

public class CountryBean extends BaseModel<CountryBean> {

    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean implements Serializable {
        /**
         * The default marker is an int rather than a boolean, and it is returned exactly as
         * stored.
         */
        private int is_default;
        private String iso;
        private String name_zh;
        private String phone_code;
        /**
         * This is an int, so it reads 0 when it was never set.
         */
        private int phone_len;


        public int getIs_default() {
            return is_default;
        }

        public String getIso() {
            return iso;
        }

        public String getName_zh() {
            return name_zh;
        }

        public String getPhone_code() {
            return phone_code;
        }

        public int getPhone_len() {
            return phone_len;
        }

        public void setIs_default(int is_default) {
            this.is_default = is_default;
        }

        public void setIso(String iso) {
            this.iso = iso;
        }

        public void setName_zh(String name_zh) {
            this.name_zh = name_zh;
        }

        public void setPhone_code(String phone_code) {
            this.phone_code = phone_code;
        }

        public void setPhone_len(int phone_len) {
            this.phone_len = phone_len;
        }

    }
}
