package net.dalravo.mobile.ui.protal;

/**
 * The name under which the main screen's menu starts the notices screen, which sets itself up.
 */
public final class NoticeFragmentActivity_
    extends NoticeFragmentActivity
{


}
