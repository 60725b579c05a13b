package com.example.yanangroupon.domain;

/**
 * 商家图文 (a merchant picture-and-text record): the same keys as ImageText. Filled by fastjson, so
 * the setters keep the JSON key names.
 */
public class MerchantGoodsPic extends ImageText {
}
