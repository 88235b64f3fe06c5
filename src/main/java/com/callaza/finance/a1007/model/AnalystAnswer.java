package com.callaza.finance.a1007.model;

/**
 * expert_answer.php: one page of the answers of one analyst, in the same form as
 * expert_allanswer.php.
 */
public class AnalystAnswer extends AnalystQaList {
}
