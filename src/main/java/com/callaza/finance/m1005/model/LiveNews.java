package com.callaza.finance.m1005.model;

public class LiveNews {
}
