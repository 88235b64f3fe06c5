package com.callaza.finance.m1006.model;

public class CalendarItem {
}
