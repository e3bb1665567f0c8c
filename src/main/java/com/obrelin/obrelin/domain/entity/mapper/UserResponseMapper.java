package com.obrelin.obrelin.domain.entity.mapper;

import com.obrelin.obrelin.data.entity.UserDataDTO;
import com.obrelin.obrelin.domain.entity.User;

/**
 * Each data source creates its own instance in its constructor.
 */
public class UserResponseMapper {
    public User map(UserDataDTO userDto){
        //TODO convert UserDto into User POJO
        return null;
    }
}
