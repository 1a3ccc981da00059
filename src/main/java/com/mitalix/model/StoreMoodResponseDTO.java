package com.mitalix.model;

/**
 * Reply of mood/user-mood/add; nothing in it is read.
 */
public class StoreMoodResponseDTO {
}
