package com.solvovia.lover.di.components;

/**
 Базовый интерфейс для AuthComponent, BanComponent и ChatRoomComponent

 Маркировочный интерфейс, не содержит никаких методов.
 **/

public interface ActivityComponent {
}
