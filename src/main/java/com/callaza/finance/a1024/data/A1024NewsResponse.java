package com.callaza.finance.a1024.data;

public class A1024NewsResponse {
}
