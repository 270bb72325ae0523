package com.rallato.app.model

// Kind of code the scanner read.
enum class CodeType { QRCODE, BARCODE }
