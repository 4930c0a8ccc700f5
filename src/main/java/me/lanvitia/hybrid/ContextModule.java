package me.lanvitia.hybrid;

/**
 * Base of the native modules: each HybridWebView makes its own instance of every registered module.
 */
public class ContextModule {
}
