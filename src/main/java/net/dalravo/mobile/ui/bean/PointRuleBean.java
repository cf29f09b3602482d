package net.dalravo.mobile.ui.bean;

/**
 * The reply of OperPoint.
 */
public class PointRuleBean {
}
