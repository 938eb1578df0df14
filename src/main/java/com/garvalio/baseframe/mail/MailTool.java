package com.garvalio.baseframe.mail;

import android.content.Context;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

/**
 * Describe: 发送错误日志到邮箱
 */
public class MailTool {

    /**
     * 发送异常日志
     *
     * @param ctx     上下文
     * @param appName 应用名称
     * @param version 版本号
     * @param e       异常
     * @throws IOException
     */
    public static void sendError(Context ctx, String appName, String version, Throwable e)
            throws IOException {
        MailSender ms = new MailSender("smtp.qq.com", "10000001",
                "YOUR_MAIL_PASSWORD", true);
        //后台输出客户机信息
        String title = appName + "_" + version + " " + Build.BRAND + "_" + Build.MODEL;
        ms.sendMail(title, exception(e), "10000001@mail.example", "10000001@mail.example");
    }

    /**
     * 获取异常信息
     *
     * @param e 异常
     * @return 异常堆栈文本
     * @throws IOException
     */
    private static String exception(Throwable e) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            e.printStackTrace(new PrintStream(out));
            return out.toString();
        } finally {
            out.close();
        }
    }
}
