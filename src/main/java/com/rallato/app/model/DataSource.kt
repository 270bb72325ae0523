/*
 * Enumerates the two data source choices, INTERNET and MOCK.
 */
package com.rallato.app.model

enum class DataSource { INTERNET, MOCK }
