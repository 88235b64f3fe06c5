package com.callaza.finance.a1007.model;

import java.util.List;

/**
 * expert_online.php: the analysts online now.
 */
public class AnalystList {
    public String code;
    public List<Analyst> data;

    public static class Analyst {
        public String id;
        public String name;
        public String intro;
    }
}
