/*
 * Declares one argument-less callback, run by calling execute.
 */
package me.lanvitia.lib.base;

/**
 * 执行动作接口
 */
public interface Action {

  void execute();
}
