/*
 * Routes each Cordova JS call to a public method on the object from controller() that has the
 * action's name and takes (CordovaArgs, CallbackContext).
 */
package com.cordova.utils;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaArgs;
import org.apache.cordova.CordovaPlugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * JS的action即控制器中同名的 (CordovaArgs, CallbackContext) 公共方法
 */
public abstract class BasePlugin extends CordovaPlugin {

    /**
     * 当前JS调用的回调
     */
    public CallbackContext currentCallbackContext;

    protected abstract Object controller();

    @Override
    public boolean execute(String action, CordovaArgs args, CallbackContext callbackContext) {
        Method method;
        try {
            // getMethod finds only public methods, inherited ones included; with no match, false
            // is returned and Cordova treats the action as unknown.
            method = controller().getClass().getMethod(action, CordovaArgs.class, CallbackContext.class);
        } catch (NoSuchMethodException e) {
            return false;
        }
        // Set before invoking so the controller can reach the callback of the call in progress;
        // each call overwrites it.
        currentCallbackContext = callbackContext;
        try {
            method.invoke(controller(), args, callbackContext);
        } catch (IllegalAccessException | InvocationTargetException e) {
            // Exceptions thrown inside the controller method arrive wrapped, so their cause is
            // sent to JS as the error text; true is still returned.
            callbackContext.error(String.valueOf(e.getCause()));
        }
        return true;
    }
}
