package unnamed

import com.squareup.picasso.Picasso

/** The image loader: `ImageLoader.with(context).load(url).into(view)`. */
typealias ImageLoader = Picasso
