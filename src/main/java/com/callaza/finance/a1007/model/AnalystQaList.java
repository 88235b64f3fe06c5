package com.callaza.finance.a1007.model;

import java.util.List;

/**
 * expert_allanswer.php: one page of answered questions from all analysts.
 */
public class AnalystQaList {
    public String code;
    public List<Qa> data;

    public static class Qa {
        public String question;
        public String answer;
        public String name;
        public String time;
    }
}
