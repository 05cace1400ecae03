/*
 * Replacement for the app's account server (/AppUser/…), part of the ReplacementServer: users are
 * kept in memory while the server runs. Replies are what the account screens read: the user as JSON
 * (or null) for Login, bare status numbers for the other actions, and for SendValidateCodeByMobile a
 * new code as a JSON string. The "SMS" the code would go out by is the outbox sms(mobile).
 */
package com.norrono.zhongjinwang.stubs;

import com.alibaba.fastjson.JSON;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AccountCalls {
    /** Codes sent by SMS, by mobile number: what the phone's owner would read. */
    private static final Map<String, String> OUTBOX = new ConcurrentHashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final String MOBILE = "1\\d{10}";
    /** The query of the last account call's address (null when it had none), to see what travels in it. */
    public static volatile String lastQuery;

    private static class User {
        int id;
        String name, password, nickname, avatar = "", phone = "";
    }

    private final List<User> users = new ArrayList<>();

    public static void register(HttpServer http) {
        AccountCalls calls = new AccountCalls();
        http.createContext("/AppUser/", ex -> {
            String action = ex.getRequestURI().getPath().substring("/AppUser/".length());
            lastQuery = ex.getRequestURI().getRawQuery();
            Map<String, String> p = ReplacementServer.params(ex);
            String reply;
            synchronized (calls) {
                reply = calls.answer(action, p);
            }
            if (reply == null) {
                ReplacementServer.reply(ex, 404, new byte[0], "text/plain");
            } else {
                ReplacementServer.replyText(ex, reply);
            }
        });
    }

    /** The last code sent to this number, or null. */
    public static String sms(String mobile) {
        return OUTBOX.get(mobile);
    }

    private String answer(String action, Map<String, String> p) {
        switch (action) {
            case "Login": return login(p.get("mobile"), p.get("pwd"));
            case "UserRegister": return userRegister(p.get("userName"), p.get("password"));
            case "SendValidateCodeByMobile": return sendCode(p.get("mobile"));
            case "FindPassword": return findPassword(p.get("Mobile"), p.get("newpwd"));
            case "UpdatePassword": return updatePassword(user(p.get("uid")), p.get("newPwd"), p.get("oldpwd"));
            case "UpdateNickname": return updateNickname(user(p.get("uid")), p.get("nickname"));
            case "BindMobile": return bindMobile(user(p.get("uid")), p.get("Mobile"));
            case "UpdateMobile": return updateMobile(user(p.get("uid")), p.get("mobile"));
            default: return null;
        }
    }

    // 用户名或已绑定的手机号登录；失败答 null
    private String login(String mobile, String pwd) {
        for (User u : users) {
            if ((u.name.equals(mobile) || u == byPhone(mobile)) && u.password.equals(pwd)) {
                return json(u);
            }
        }
        return "null";
    }

    // 1 成功，2 用户名重复，-1 用户名或密码为空
    private String userRegister(String name, String password) {
        if (empty(name) || empty(password)) {
            return "-1";
        }
        for (User u : users) {
            if (u.name.equals(name)) {
                return "2";
            }
        }
        User u = new User();
        u.id = users.size() + 1;
        u.name = name;
        u.nickname = name;
        u.password = password;
        users.add(u);
        return "1";
    }

    // 每次新发一个 6 位数字验证码；号码为空时不发，答空
    private String sendCode(String mobile) {
        if (empty(mobile)) {
            return "";
        }
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        OUTBOX.put(mobile, code);
        return "\"" + code + "\"";
    }

    // 1 成功，2 与原密码一样，-1 失败（新密码为空），-2 该手机号无用户
    private String findPassword(String mobile, String newpwd) {
        User u = byPhone(mobile);
        if (u == null) {
            return "-2";
        }
        if (empty(newpwd)) {
            return "-1";
        }
        if (newpwd.equals(u.password)) {
            return "2";
        }
        u.password = newpwd;
        return "1";
    }

    // 1 成功，2 新旧相同，-1 失败（新密码为空），-2 用户不存在，-3 原密码错误
    private String updatePassword(User u, String newPwd, String oldpwd) {
        if (u == null) {
            return "-2";
        }
        if (empty(newPwd)) {
            return "-1";
        }
        if (!u.password.equals(oldpwd)) {
            return "-3";
        }
        if (newPwd.equals(oldpwd)) {
            return "2";
        }
        u.password = newPwd;
        return "1";
    }

    // 成功答新的用户信息，失败答空
    private String updateNickname(User u, String nickname) {
        if (u == null || empty(nickname)) {
            return "";
        }
        u.nickname = nickname;
        return json(u);
    }

    // 1 成功，4 已绑定此号，-1 用户不存在，-2 手机号为空，2 号码已被他人绑定，3 用户已绑定过手机，0 号码不正确
    private String bindMobile(User u, String mobile) {
        if (u == null) {
            return "-1";
        }
        if (empty(mobile)) {
            return "-2";
        }
        if (!mobile.matches(MOBILE)) {
            return "0";
        }
        if (mobile.equals(u.phone)) {
            return "4";
        }
        if (byPhone(mobile) != null) {
            return "2";
        }
        if (!u.phone.isEmpty()) {
            return "3";
        }
        u.phone = mobile;
        return "1";
    }

    // 1 成功，0 已绑定此号，2 号码已被他人绑定，-1 为空，-2 号码不正确，-3 用户不存在
    private String updateMobile(User u, String mobile) {
        if (u == null) {
            return "-3";
        }
        if (empty(mobile)) {
            return "-1";
        }
        if (!mobile.matches(MOBILE)) {
            return "-2";
        }
        if (mobile.equals(u.phone)) {
            return "0";
        }
        if (byPhone(mobile) != null) {
            return "2";
        }
        u.phone = mobile;
        return "1";
    }

    private User user(String uid) {
        for (User u : users) {
            if (String.valueOf(u.id).equals(uid)) {
                return u;
            }
        }
        return null;
    }

    private User byPhone(String mobile) {
        for (User u : users) {
            if (!empty(mobile) && u.phone.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static String json(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("User_Id", u.id);
        m.put("UserNickName", u.nickname);
        m.put("UserAvatar", u.avatar);
        m.put("Phone_number", u.phone);
        return JSON.toJSONString(m);
    }
}
