package com.callaza.finance.a1007.model;

public class AnalystAnswer {
}
