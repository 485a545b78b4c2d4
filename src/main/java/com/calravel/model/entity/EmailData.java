/*
 * Holds the recipients, copy and blind-copy lists, subject and body of one email; the arrays are
 * kept and returned exactly as passed, without copying.
 */
package com.calravel.model.entity;

/**
 * Обобщение данных для отправки сообщения на почту
 */
public class EmailData {
    private final String[] recipients;
    private final String[] cc;
    private final String[] bcc;
    private final String subject;
    private final String message;

    public EmailData(String[] recipients, String[] cc, String[] bcc, String subject, String message) {
        this.recipients = recipients;
        this.cc = cc;
        this.bcc = bcc;
        this.subject = subject;
        this.message = message;
    }

    /**
     * Wraps the single address in a one-element array and leaves cc and bcc null, so getCc and
     * getBcc return null for emails built this way.
     */
    public EmailData(String recipient, String subject, String message) {
        this(new String[]{recipient}, null, null, subject, message);
    }

    public String[] getRecipients() {
        return recipients;
    }

    public String[] getCc() {
        return cc;
    }

    public String[] getBcc() {
        return bcc;
    }

    public String getSubject() {
        return subject;
    }

    public String getMessage() {
        return message;
    }
}
