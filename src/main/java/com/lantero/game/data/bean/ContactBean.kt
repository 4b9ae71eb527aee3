/*
 * Groups three nullable contact entries: service, game and business cooperation.
 */
package com.lantero.game.data.bean

data class ContactBean(val service_contact: ContactData?,
                       val game_contact: ContactData?,
                       val business_cooperation_contact: ContactData?)
