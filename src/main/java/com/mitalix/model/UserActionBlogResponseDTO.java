package com.mitalix.model;

/**
 * Reply of home-screen/user/user-action; nothing in it is read.
 */
public class UserActionBlogResponseDTO {
}
