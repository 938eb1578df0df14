/*
 * Sends plain-text mail over SMTP through one JavaMail session built in the constructor and reused
 * for every message. The constructor starts from a copy of the system properties, so settings such
 * as the port come from there, and then overrides only the host and auth flag. sendMail builds the
 * message on the calling thread, so bad addresses or encodings reach the caller as IOException. It
 * then hands the transport step to a new background thread, whose failures are only printed.
 */
package com.garvalio.baseframe.mail;

import java.io.IOException;
import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Describe: SMTP发送邮件，端口等其他设置取自系统属性（如mail.smtp.port）
 */
public class MailSender {

    private Session mSession;

    /**
     * @param host     SMTP服务器
     * @param user     账号
     * @param password 密码
     * @param auth     是否登录验证
     */
    public MailSender(String host, final String user, final String password, boolean auth) {
        // Cloning keeps the host and auth overrides out of the JVM-wide properties while still
        // inheriting any mail.smtp.* values set there.
        Properties props = (Properties) System.getProperties().clone();
        props.setProperty("mail.smtp.host", host);
        props.setProperty("mail.smtp.auth", String.valueOf(auth));
        // The authenticator returns the same user and password each time the session asks for
        // credentials.
        mSession = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(user, password);
            }
        });
    }

    /**
     * 在新线程中发送，发送失败只打印异常
     *
     * @throws IOException 邮件内容或地址有误
     */
    public void sendMail(String subject, String body, String from, String to) throws IOException {
        // Building the message here rather than inside the thread is what lets address and
        // encoding errors surface to the caller as IOException.
        final MimeMessage message = new MimeMessage(mSession);
        try {
            message.setFrom(new InternetAddress(from));
            message.setRecipient(Message.RecipientType.TO, new InternetAddress(to));
            message.setSubject(subject, "UTF-8");
            message.setText(body, "UTF-8");
        } catch (MessagingException e) {
            throw new IOException(e);
        }
        // Each call starts its own thread and returns before sending happens, so the caller never
        // learns whether delivery succeeded.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Transport.send(message);
                } catch (MessagingException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
