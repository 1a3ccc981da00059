package com.mitalix.model;

import java.util.ArrayList;

/**
 * A side effect the user recorded. Only stored and passed on whole; nothing reads a field.
 */
public class SideEffectsDto {

    /**
     * Reply of user/{id}/side-effect: a top-level JSON array.
     */
    public static class SideEffectDtoList extends ArrayList<SideEffectsDto> {
    }
}
