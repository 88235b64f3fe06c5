package com.pelviren.finance.a1006.model;

/**
 * list.php 的一条价格预警（字段名同 JSON 键，也是 save.php 的参数名）；"0" 表示该项未开启
 */
public class AlertItem2 {
    public String excode;
    public String excode_name;
    public String code;
    public String code_name;
    public String decimal;
    public String up;
    public String down;
    public String rate;
}
