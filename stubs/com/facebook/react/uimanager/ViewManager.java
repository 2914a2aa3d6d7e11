// Stand-in for React Native's ViewManager (not the real library): a type only; the app registers none.
package com.facebook.react.uimanager;

public abstract class ViewManager {
}
