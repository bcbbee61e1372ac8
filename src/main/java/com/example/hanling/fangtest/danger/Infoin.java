package com.example.hanling.fangtest.danger;

/**
 * 险情详情中的一条信息（名称与内容）。
 */
public class Infoin {
    /**
     * Plain name/value pair with public fields and no methods.
     */
    public String name;
    public String value;
}
