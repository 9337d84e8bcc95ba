package com.elritra.tv.core.player
