package com.pelviren.finance.a1006.model;

public class AlertItem2 {
}
