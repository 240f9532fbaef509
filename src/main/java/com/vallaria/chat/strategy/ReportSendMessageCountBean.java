package com.vallaria.chat.strategy;

/**
 * Answer of /point/api/iPoint; nothing of it is read.
 */
public class ReportSendMessageCountBean {
}
