package net.dalravo.mobile.ui.protal;

/**
 * PLACEHOLDER until issue 4 (push) lands.
 */
public class NoticeFragmentActivity_ extends NoticeFragmentActivity {
}
