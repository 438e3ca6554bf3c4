/*
 * Runs a text script of Java calls against the booted app and prints what happens. play() sets up
 * the device, then feeds each script line to run(). run() handles the device commands wait,
 * intent, tap and broadcast itself. Any other line goes to evaluate(), which splits it with
 * parseArgs() and token() and picks the first method or constructor whose parameters convert()
 * accepts. Results can be kept in `variables` with "$name = ..." and used in later lines. After
 * every step, device() advances the main looper, runs the activities and services the app started,
 * and reports a page load to the web view's client.
 */
package com.unity3d.player;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.Context;
import android.net.Uri;
import android.service.notification.StatusBarNotification;
import android.os.Looper;
import android.provider.Settings;
import android.webkit.WebView;

import com.jalriria.myvegas.MyVegasActivity;
import com.jalriria.playlinksdk.PSPlaylinkInitProvider;
import com.jalriria.rewardsstore_sdk.webview.WebViewController;
import com.jalriria.standin.PlayLinkBackend;
import com.jalriria.standin.RewardsBackend;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Unity's part, played from a script (-Dunity.script=FILE): the engine is not rebuilt. It starts the
 * backend stand-ins, boots the SDK through its provider and launches MyVegasActivity as a phone
 * would, then makes each scripted call as Unity's AndroidJavaClass/AndroidJavaObject would, and
 * prints each result, each UnitySendMessage and each call into a Unity-made interface (proxy).
 * It also does the device's part that Robolectric leaves out: activities and services the app
 * starts are started, due alarms fire as time passes, a page the store's web view loads finishes
 * loading, and `tap` taps the newest notification.
 * Not a test: surefire runs it only when asked by name (-Dtest=UnityHost).
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {

    /**
     * Marker for a void call, so run() prints nothing for it but still prints "= null" for a
     * method that returned null.
     */
    private static final Object VOID = new Object();

    /**
     * Keys include the leading "$", for example "$store"; filled by assignment lines and read by
     * arguments and receivers.
     */
    private final Map<String, Object> variables = new HashMap<>();
    /**
     * The one launched activity; intents aimed at its class are delivered to it as new intents
     * instead of building a second instance.
     */
    private ActivityController<MyVegasActivity> activity;

    @Test
    public void play() throws Exception {
        String script = System.getProperty("unity.script");
        // An unexpanded "${...}" placeholder from the build counts as no script.
        if (script == null || script.isEmpty() || script.startsWith("${")) {
            System.out.println("UnityHost: give a script with -Dunity.script=FILE");
            return;
        }
        PlayLinkBackend.start();
        RewardsBackend.start();
        // A phone has an ANDROID_ID; Robolectric's device has none until one is set.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID,
                Long.toHexString(new java.util.Random().nextLong()));
        // The provider is created before the activity starts, as Android creates content providers
        // before any activity.
        Robolectric.buildContentProvider(PSPlaylinkInitProvider.class).create("com.jalriria.myvegas.PSPlaylinkInitProvider");
        // With auto-scheduling, alarms fire when the main looper's clock passes their time, which
        // device() advances.
        ShadowAlarmManager.setAutoSchedule(true);
        activity = Robolectric.buildActivity(MyVegasActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        UnityPlayer.currentActivity = activity.get();
        // Each script line is trimmed, and blank or "#" lines are skipped. A failing line prints
        // "!" with its cause, and the script goes on with the next line.
        for (String line : Files.readAllLines(Paths.get(script))) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                run(line);
            } catch (Throwable e) {
                // Reflection wraps the called method's own exception, so the cause is unwrapped to
                // show that exception.
                Throwable cause = e instanceof java.lang.reflect.InvocationTargetException ? e.getCause() : e;
                System.out.println("! " + cause);
            }
        }
    }

    private void run(String line) throws Exception {
        // "wait N" alternates 20 ms of real sleep with 20 ms of looper time until N wall-clock ms
        // pass; the do-while makes at least one step even for "wait 0".
        if (line.startsWith("wait ")) {
            long end = System.currentTimeMillis() + Long.parseLong(line.substring(5).trim());
            do {
                Thread.sleep(20);
                device(20);
            } while (System.currentTimeMillis() < end);
            return;
        }
        if (line.startsWith("intent ")) {
            // "intent URI" hands a VIEW intent with that data to the running activity.
            activity.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(line.substring(7).trim())));
            device(0);
            return;
        }
        if (line.equals("tap")) {
            NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            StatusBarNotification[] shown = shadowOf(manager).getActiveNotifications();
            // The last active notification counts as the newest; with none shown, the index -1
            // throws and the line prints "!".
            StatusBarNotification newest = shown[shown.length - 1];
            System.out.println("device: tap notification " + newest.getId());
            // Tapping an auto-cancel notification removes it first, as the status bar would.
            if ((newest.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) manager.cancel(newest.getTag(), newest.getId());
            newest.getNotification().contentIntent.send();
            device(0);
            return;
        }
        if (line.startsWith("broadcast ")) {
            // "broadcast ACTION key=value ..." gives string extras. Values cannot contain spaces,
            // and only the first "=" splits a pair, so "k=a=b" gives "a=b".
            String[] parts = line.substring(10).trim().split("\\s+");
            // Setting the package keeps delivery to the app's own receivers.
            Intent intent = new Intent(parts[0]).setPackage(RuntimeEnvironment.getApplication().getPackageName());
            for (int i = 1; i < parts.length; i++) {
                String[] pair = parts[i].split("=", 2);
                intent.putExtra(pair[0], pair[1]);
            }
            RuntimeEnvironment.getApplication().sendBroadcast(intent);
            device(0);
            return;
        }
        String target = null;
        int eq = line.indexOf('=');
        // Only a "$word" before the first "=" makes an assignment. So "$x.call(\"a=b\")" is not
        // one, because "$x.call(\"a" is not a bare variable name.
        if (line.startsWith("$") && eq > 0 && line.substring(0, eq).trim().matches("\\$\\w+")) {
            target = line.substring(0, eq).trim();
            line = line.substring(eq + 1).trim();
        }
        // A whole line of "proxy(...)" yields the proxy object itself.
        Object result = line.startsWith("proxy(") ? ((ProxyRequest) token(line)).create() : evaluate(line);
        // Runs before printing, so device messages caused by the call appear before its "=
        // result".
        device(0);
        if (target != null) variables.put(target, result);
        if (result != VOID) System.out.println("= " + result);
    }

    /** The device's part: time passes (due alarms fire), started activities and services run, pages load. */
    @SuppressWarnings("unchecked")
    private void device(long millis) throws Exception {
        // Moves the main looper's clock forward, running tasks and alarms that fall due in that
        // span.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        ShadowApplication application = shadowOf(RuntimeEnvironment.getApplication());
        for (Intent started; (started = application.getNextStartedActivity()) != null; ) {
            // An implicit intent, such as a link opened outside the app, names no component and is
            // only printed.
            if (started.getComponent() == null) {
                System.out.println("device: open " + started.getAction() + " " + started.getData());
                continue;
            }
            System.out.println("device: start activity " + started.getComponent().getShortClassName());
            if (started.getComponent().getClassName().equals(MyVegasActivity.class.getName())) {
                activity.newIntent(started);
            } else {
                Robolectric.buildActivity((Class<Activity>) Class.forName(started.getComponent().getClassName()), started).setup();
            }
        }
        // Each started service is created and given one start command, with start id 1.
        for (Intent started; (started = application.getNextStartedService()) != null; ) {
            System.out.println("device: start service " + started.getComponent().getShortClassName());
            Robolectric.buildService((Class<Service>) Class.forName(started.getComponent().getClassName()), started)
                    .create().startCommand(0, 1);
        }
        // Robolectric's web view does not load pages, so the last requested URL is taken as loaded
        // and reported to the page's client.
        WebView page = WebViewController.getInstance().getWebView();
        String url = page == null ? null : shadowOf(page).getLastLoadedUrl();
        if (url != null) {
            // Forget this load, so that the next one, even of the same page, is seen.
            Field lastUrl = ShadowWebView.class.getDeclaredField("lastUrl");
            lastUrl.setAccessible(true);
            lastUrl.set(shadowOf(page), null);
            // "javascript:" URLs run script in the current page rather than loading one, so they
            // get no onPageFinished.
            if (!url.startsWith("javascript:") && shadowOf(page).getWebViewClient() != null) {
                System.out.println("device: page loaded " + url);
                shadowOf(page).getWebViewClient().onPageFinished(page, url);
            }
        }
        // Runs whatever the started components and page callbacks posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** `Class.method(args)`, `$x.method(args)`, `new Class(args)` or `Class.FIELD`. */
    private Object evaluate(String call) throws Exception {
        int open = call.indexOf('(');
        // A field read, for example "a.b.Outer.NAME": the class part goes to findClass and the
        // public static field is read.
        if (open < 0 && call.matches("[\\w.$]+\\.\\w+")) {
            int dot = call.lastIndexOf('.');
            return findClass(call.substring(0, dot)).getField(call.substring(dot + 1)).get(null);
        }
        if (open < 0 || !call.endsWith(")")) throw new IllegalArgumentException("not a call: " + call);
        String head = call.substring(0, open).trim();
        // The argument text is everything between the first "(" and the final ")".
        List<Object> args = parseArgs(call.substring(open + 1, call.length() - 1));
        if (head.startsWith("new ")) {
            Class<?> type = findClass(head.substring(4).trim());
            // Takes the first constructor whose parameters convert() accepts; a null from convert
            // means try the next one.
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                Object[] values = convert(constructor, args);
                if (values == null) continue;
                constructor.setAccessible(true);
                return constructor.newInstance(values);
            }
            throw new NoSuchMethodException("new " + head + " with " + args.size() + " arguments");
        }
        int dot = head.lastIndexOf('.');
        String owner = head.substring(0, dot);
        String name = head.substring(dot + 1);
        // "$x.m(...)" calls instance methods on the variable's runtime class; any other owner is a
        // class name and takes only static methods.
        Object receiver = owner.startsWith("$") ? variable(owner) : null;
        Class<?> type = receiver != null ? receiver.getClass() : findClass(owner);
        // Like JNI, Unity's bridge calls methods whatever their access.
        List<Method> methods = new ArrayList<>(Arrays.asList(type.getMethods()));
        // Adds each class's declared methods up the superclass chain, so private and protected
        // methods are found too; duplicates do no harm because the first match is used.
        for (Class<?> c = type; c != null; c = c.getSuperclass()) methods.addAll(Arrays.asList(c.getDeclaredMethods()));
        for (Method method : methods) {
            if (!method.getName().equals(name) || (receiver == null) != Modifier.isStatic(method.getModifiers())) continue;
            Object[] values = convert(method, args);
            if (values == null) continue;
            method.setAccessible(true);
            Object result = method.invoke(receiver, values);
            // A void method yields VOID so run() prints nothing for it.
            return method.getReturnType() == void.class ? VOID : result;
        }
        throw new NoSuchMethodException(head + " with " + args.size() + " arguments");
    }

    private Object variable(String name) {
        if (!variables.containsKey(name)) throw new IllegalArgumentException("unknown " + name);
        return variables.get(name);
    }

    /**
     * Nested classes are written with dots; on failure, the rightmost remaining dot becomes "$".
     * For example, "p.Outer.Mid.Inner" tries "p.Outer.Mid$Inner", then "p.Outer$Mid$Inner". When
     * no dot is left, the last ClassNotFoundException is thrown.
     */
    private static Class<?> findClass(String name) throws ClassNotFoundException {
        String candidate = name;
        while (true) {
            try {
                return Class.forName(candidate);
            } catch (ClassNotFoundException e) {
                int dot = candidate.lastIndexOf('.');
                if (dot < 0) throw e;
                candidate = candidate.substring(0, dot) + "$" + candidate.substring(dot + 1);
            }
        }
    }

    /** Script arguments as Unity would pass them, or null when they do not fit the parameters. */
    private Object[] convert(Executable executable, List<Object> args) {
        Class<?>[] types = executable.getParameterTypes();
        // Different arity never fits; a null return sends evaluate() on to the next candidate.
        if (types.length != args.size()) return null;
        Object[] values = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            Object arg = args.get(i);
            Class<?> type = types[i];
            if (arg instanceof ProxyRequest) {
                ProxyRequest request = (ProxyRequest) arg;
                // A proxy fits any parameter whose type its interface can be assigned to, and a
                // new proxy instance is made for each fitting conversion.
                if (!type.isAssignableFrom(request.type)) return null;
                values[i] = request.create();
            } else if (arg == null) {
                // null cannot go into a primitive parameter.
                if (type.isPrimitive()) return null;
                values[i] = null;
            } else if (arg instanceof Number) {
                Number number = (Number) arg;
                // Script numbers arrive as Long or Double and are converted to the parameter's
                // type; for example, 2.5 into an int gives 2. Short, byte and char parameters do
                // not fit.
                if (type == int.class || type == Integer.class) values[i] = number.intValue();
                else if (type == long.class || type == Long.class) values[i] = number.longValue();
                else if (type == double.class || type == Double.class) values[i] = number.doubleValue();
                else if (type == float.class || type == Float.class) values[i] = number.floatValue();
                else return null;
            } else if (arg instanceof Boolean) {
                if (type != boolean.class && type != Boolean.class) return null;
                values[i] = arg;
            } else if (arg instanceof String) {
                // A string fits String and any of its supertypes, such as Object or CharSequence.
                if (!type.isAssignableFrom(String.class)) return null;
                values[i] = arg;
            } else if (arg instanceof String[]) {
                if (!type.isArray()) return null;
                // The strings are copied one by one into a new array of the parameter's component
                // type.
                Object array = Array.newInstance(type.getComponentType(), ((String[]) arg).length);
                for (int j = 0; j < ((String[]) arg).length; j++) Array.set(array, j, ((String[]) arg)[j]);
                values[i] = array;
            } else {
                // Any other value, such as a variable, must be an instance of the parameter type;
                // a primitive parameter is checked against its wrapper, so a Long fits long.
                if (!(type.isPrimitive() ? wrap(type) : type).isInstance(arg)) return null;
                values[i] = arg;
            }
        }
        return values;
    }

    private static Class<?> wrap(Class<?> type) {
        // The default element of a one-element primitive array boxes to the wrapper type: int
        // gives 0, whose class is Integer.
        return Array.get(Array.newInstance(type, 1), 0).getClass();
    }

    /**
     * Commas and spaces separate arguments. Quoted text becomes a String, and "[...]" becomes a
     * String[]. Anything else runs to the next comma outside parentheses and is read by token().
     */
    private List<Object> parseArgs(String text) throws Exception {
        List<Object> args = new ArrayList<>();
        int i = 0;
        while (i < text.length()) {
            char c = text.charAt(i);
            if (Character.isWhitespace(c) || c == ',') {
                i++;
            } else if (c == '"') {
                StringBuilder value = new StringBuilder();
                for (i++; text.charAt(i) != '"'; i++) {
                    // A backslash drops itself and keeps the next character, except that "\n"
                    // becomes a newline; so \" gives ".
                    if (text.charAt(i) == '\\' && text.charAt(++i) == 'n') value.append('\n');
                    else value.append(text.charAt(i));
                }
                i++;
                args.add(value.toString());
            } else if (c == '[') {
                int end = text.indexOf(']', i);
                List<Object> items = parseArgs(text.substring(i + 1, end));
                // List items are turned into strings, so [1, "a"] gives {"1", "a"}.
                args.add(items.stream().map(String::valueOf).toArray(String[]::new));
                i = end + 1;
            } else {
                int end = i;
                int depth = 0;
                // Parentheses are counted so that a comma inside a nested "proxy(T, v)" stays part
                // of that argument.
                while (end < text.length() && (depth > 0 || text.charAt(end) != ',')) {
                    if (text.charAt(end) == '(') depth++;
                    if (text.charAt(end) == ')') depth--;
                    // Jumps over quoted text, so commas and parentheses inside it do not count.
                    if (text.charAt(end) == '"') end = text.indexOf('"', end + 1);
                    end++;
                }
                args.add(token(text.substring(i, end).trim()));
                i = end;
            }
        }
        return args;
    }

    private Object token(String token) throws Exception {
        // Checked in this order: null, booleans, variables, proxies, then numbers; anything else
        // is rejected.
        if (token.equals("null")) return null;
        if (token.equals("true") || token.equals("false")) return Boolean.parseBoolean(token);
        if (token.startsWith("$")) return variable(token);
        if (token.startsWith("proxy(")) {
            // "proxy(T)" or "proxy(T, value)": only the first argument after the type is kept as
            // the value that calls will return.
            String inside = token.substring(6, token.length() - 1);
            int comma = inside.indexOf(',');
            Class<?> type = findClass((comma < 0 ? inside : inside.substring(0, comma)).trim());
            Object value = comma < 0 ? null : parseArgs(inside.substring(comma + 1)).get(0);
            return new ProxyRequest(type, value);
        }
        // Whole numbers become Long and decimals become Double, so "-3" gives -3 and ".5" gives
        // 0.5.
        if (token.matches("-?\\d+")) return Long.parseLong(token);
        if (token.matches("-?\\d*\\.\\d+")) return Double.parseDouble(token);
        throw new IllegalArgumentException("bad argument: " + token);
    }

    /** An AndroidJavaProxy stand-in: it prints each call and returns the given value. */
    private static final class ProxyRequest {
        final Class<?> type;
        final Object value;

        ProxyRequest(Class<?> type, Object value) {
            this.type = type;
            this.value = value;
        }

        Object create() {
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
                // Object's methods are answered without printing: identity hash, identity equals,
                // and a "proxy(Type)" string for toString.
                if (method.getDeclaringClass() == Object.class) {
                    switch (method.getName()) {
                        case "hashCode": return System.identityHashCode(proxy);
                        case "equals": return proxy == args[0];
                        default: return "proxy(" + type.getName() + ")";
                    }
                }
                // Prints the call in parentheses; for example, arguments {"ok", 3} print as "(ok,
                // 3)", with strings unquoted.
                System.out.println("proxy " + type.getSimpleName() + "." + method.getName()
                        + (args == null ? "()" : Arrays.deepToString(args).replaceFirst("^\\[", "(").replaceFirst("]$", ")")));
                Class<?> returns = method.getReturnType();
                if (returns == void.class) return null;
                // A script number arrives as Long, so it is narrowed for int returns; other values
                // are returned as they are.
                if (value instanceof Number && (returns == int.class || returns == Integer.class)) return ((Number) value).intValue();
                if (value != null) return value;
                // With no value, primitive returns get their default (0 or false), because a proxy
                // returning null for a primitive type throws NullPointerException.
                return returns.isPrimitive() ? Array.get(Array.newInstance(returns, 1), 0) : null;
            });
        }
    }
}
