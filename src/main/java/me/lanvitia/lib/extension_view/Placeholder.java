package me.lanvitia.lib.extension_view;

/**
 * 占位符
 */
public class Placeholder {
}
