package com.beldevo.valueaddedservice.bean;

/** The status of one value-added service of the account. */
public class VasServiceStatusBean {
}
