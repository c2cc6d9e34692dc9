package com.cytator.entity;

/**
 * Sticky EventBus event that BaseActivity subscribes to.
 */
public class E_MessageEvent {
}
