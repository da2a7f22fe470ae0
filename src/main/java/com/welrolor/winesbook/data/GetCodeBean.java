package com.welrolor.winesbook.data;

/**
 * Response of the SMS code calls; carries only the BaseBean fields.
 */
public class GetCodeBean extends BaseBean {
}
