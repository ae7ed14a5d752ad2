package com.jd.rec.nl.service.modules.user.domain;

/**
 * kind of a user behavior
 */
public enum BehaviorField {
    CLICK, SEARCH
}
