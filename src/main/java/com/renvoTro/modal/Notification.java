package com.renvoTro.modal;

/**
 * The notifications reply; its "data" list is read as NotificationData.
 */
public class Notification extends UpdatePwd {
}
