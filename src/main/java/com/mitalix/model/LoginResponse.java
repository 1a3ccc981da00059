package com.mitalix.model;

/**
 * Reply of sign-in and sign-up, kept as the session. The access token goes in the Authorization
 * header; the refresh token renews it through auth/access-token.
 */
public class LoginResponse {

    private String accessToken;
    private String refreshToken;
    private UserDto userDTO;
    private boolean onBoardingFlow;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public UserDto getUserDTO() {
        return userDTO;
    }

    public void setUserDTO(UserDto userDTO) {
        this.userDTO = userDTO;
    }

    public boolean isOnBoardingFlow() {
        return onBoardingFlow;
    }

    public void setOnBoardingFlow(boolean onBoardingFlow) {
        this.onBoardingFlow = onBoardingFlow;
    }
}
